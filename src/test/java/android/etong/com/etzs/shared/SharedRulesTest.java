package android.etong.com.etzs.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.zip.ZipExtractorTask;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.PaiInfos;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class SharedRulesTest extends AppTest {

	@Test
	public void tgsonParsesModelsAndThrowsOnBadJson() {
		PaiInfos infos = TGson.fromJson("{\"code\":1,\"total\":\"2\",\"data\":[{\"jxname\":\"a\"}]}", PaiInfos.class);
		assertEquals("1", infos.code);
		assertEquals("a", infos.data.get(0).jxname);
		try {
			TGson.fromJson("<html>not json", PaiInfos.class);
			fail("bad JSON must throw, HttpApi turns it into an error Result");
		} catch (JsonSyntaxException expected) {
		}
	}

	@Test
	public void firstPictureBecomesFullUrl() {
		assertEquals(Global.IMG_HEADER_PLACE + "/Uploads/a.jpg", StringUtils.getFirstPicStr("../Uploads/a.jpg,../Uploads/b.jpg"));
		assertEquals("", StringUtils.getFirstPicStr(""));
	}

	@Test
	public void zipExtractorUnzipsARealZip() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		File zip = new File(dir, "pic.zip");
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("pic/1.png"));
			out.write(png);
			out.closeEntry();
		}
		new ZipExtractorTask(zip.getPath(), dir.getPath(), null, true).execute();
		File unzipped = new File(dir, "pic/1.png");
		waitFor("the unzipped file", () -> unzipped.length() == png.length);
		assertArrayEquals(png, Files.readAllBytes(unzipped.toPath()));
	}
}
