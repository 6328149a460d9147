package com.cydenia.duojiao.backend;

import org.json.JSONObject;

/**
 * Backend stand-in, mod "Public": the uploads of FileUploadImp. The multipart part "file" is stored
 * and served at files/<name>; the answer is the attach {id, src} that other actions take by id.
 */
public class UploadModule extends Module {

	public UploadModule(Backend backend) {
		super(backend);
		upload("upload_photo", "image");
		upload("upload_video", "video");
		upload("upload_audio", "audio");
	}

	private void upload(String act, final String kind) {
		action("Public", act, new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				byte[] bytes = request.files.get("file");
				if (bytes == null || bytes.length == 0) {
					return fail("请选择文件");
				}
				String name = request.param("file");
				String ext = name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : "";
				JSONObject attach = world.attaches.add(World.row("uid", caller.uid, "kind", kind, "name", name,
						"timeline", request.param("timeline")));
				attach.put("src", world.store("attach" + attach.getInt("id") + ext, bytes));
				return ok("上传成功", World.row("id", attach.getString("id"), "src", attach.getString("src")));
			}
		});
	}
}
