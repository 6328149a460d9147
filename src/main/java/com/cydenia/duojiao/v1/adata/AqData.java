/*
 * Uploads one image through FileUploadImp and reports the outcome to an IUUploadFileView. On
 * success the response text is parsed as JSON, and its "src" string is passed with the local path
 * to uploadFileComplete. A parse failure or a request failure goes to uploadFileError with a fixed
 * message.
 */
package com.cydenia.duojiao.v1.adata;

import com.cydenia.duojiao.v1.api.FileUploadImp;
import com.cydenia.duojiao.v1.view.IUUploadFileView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AqData {
    public void uploadFile(final String imgPath, final IUUploadFileView uploadFileView){
        FileUploadImp  fileUploadImp = new FileUploadImp();
        fileUploadImp.uploadPicrePath(imgPath, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject json = new JSONObject(object.toString());
                    String imgRePath = json.getString("src");
                    uploadFileView.uploadFileComplete(imgPath,imgRePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadFileView.uploadFileError("数据解析异常");
                }
            }

            @Override
            public void onFailure(Object object) {
                uploadFileView.uploadFileError("图片上传失败");
            }
        });

    }
}
