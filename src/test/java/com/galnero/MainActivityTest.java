package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeShowsInstructionsAndExportsConfigPackage() throws Exception {
		AppHost.prepare();
		AppHost.grantStorage();
		File zip = new File(AppHost.ZIP);
		zip.delete();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView text = a.findViewById(R.id.activitymainTextView1);
		assertTrue(text.getText().toString(), text.getText().toString().contains("选择文件"));
		assertTrue(zip.isFile());
		assertEquals(115, new org.json.JSONObject(new String(new Zip().readZipEntry(AppHost.ZIP, "配置.json"), "UTF-8")).getInt("Version"));
	}
}
