package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a local file as the multipart part "file". The server answers the stored attachment as
 * data {id, src}.
 */
public class FileUploadImp implements APIFileUpload {

    /**
     * The handler gets the attachment id.
     */
    @Override
    public void uploadPic(String path, RequestResponseHandler handler) {
        upload(ACT_UPLOAD_PHOTO, path, null, false, handler);
    }

    /**
     * The handler gets the whole attachment as JSON text, whose "src" is the remote path.
     */
    @Override
    public void uploadPicrePath(String oldpath, RequestResponseHandler handler) {
        upload(ACT_UPLOAD_PHOTO, oldpath, null, true, handler);
    }

    @Override
    public void uploadVideo(String path, String length, RequestResponseHandler handler) {
        upload(ACT_UPLOAD_VIDEO, path, length, false, handler);
    }

    @Override
    public void uploadAudio(String path, String length, RequestResponseHandler handler) {
        upload(ACT_UPLOAD_AUDIO, path, length, false, handler);
    }

    private void upload(String act, String path, String length, final boolean whole, final RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        try {
            params.put("file", new File(path));
        } catch (FileNotFoundException e) {
            handler.onFailure("文件不存在");
            return;
        }
        params.put("timeline", length);
        ApiHttpClient.post(new String[]{API_MOD, act}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                JSONObject data = response.getJSONObject("data");
                handler.onSuccess(whole ? data.toString() : data.getString("id"));
            }

            @Override
            protected void onError(String msg) {
                handler.onFailure(msg);
            }
        });
    }
}
