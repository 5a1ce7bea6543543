/*
 * Reads the packaged config zip through Translation, keyWord and Zip, and opens CodeIde to check
 * which tags file each line falls under. Translation maps keys and section headers between English
 * and Chinese. keyWord returns the keys of a section, or the values of a key once the text before
 * the cursor reaches a colon. Two tests build small zips with the zip helper, and one rewrites an
 * archive in shared storage and adds entries to it.
 */
package com.galnero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welrelio.CodeEditText;
import com.welrelio.CodeIde;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config package as the editor reads it: translation, keywords per section, the section of a line. */
@RunWith(RobolectricTestRunner.class)
public class ConfigPackageTest {
	/**
	 * Built into target/assets and read directly by path, not through the app's export.
	 */
	static final String PACK = new File("target/assets/1.15.zip").getAbsolutePath();
	/**
	 * Keys of the core section in the order keyWord must return them.
	 */
	static final String[] CORE_KEYS = {"name", "price", "buildSpeed", "maxHp", "mass", "radius", "techLevel", "isBio", "isBuilding"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void translatesBothWays() {
		Translation t = new Translation(PACK);
		// Comment lines keep their '#', section headers keep their index, and unknown keys pass
		// through unchanged in both directions.
		String[][] pairs = {{"maxHp: 100", "最大生命值: 100"}, {"#maxHp: 100", "#最大生命值: 100"}, {"[turret_1]", "[炮塔_1]"},
				{"unknownKey: 1", "unknownKey: 1"}};
		for (String[] p : pairs) {
			assertEquals(p[1], t.getChText(p[0]));
			assertEquals(p[0], t.getEnText(p[1]));
		}
		// getLanguageText translates in either direction, depending on the language of its input.
		assertEquals("[core]", t.getLanguageText("[核心]"));
		assertEquals("[核心]", t.getLanguageText("[core]"));
	}

	@Test
	public void keywordsOfSectionAndKey() {
		keyWord k = new keyWord();
		// The empty prefix and "max" return the same full list, so the list is not narrowed by the
		// typed text.
		assertArrayEquals(CORE_KEYS, k.get(PACK, "tags/core.json", ""));
		assertArrayEquals(CORE_KEYS, k.get(PACK, "tags/core.json", "max"));
		// After a key and a colon, even with a space before the colon, the key's values are
		// returned.
		assertArrayEquals(new String[]{"true", "false"}, k.get(PACK, "tags/core.json", "isBio :"));
		// A key with no value list gives an empty array.
		assertArrayEquals(new String[0], k.get(PACK, "tags/core.json", "maxHp: "));
		assertEquals("x", k.get(PACK, "tags/turret.json", "")[0]);
	}

	@Test
	public void sectionOfLine() throws Exception {
		AppHost.prepare().getSharedPreferences("set", 0).edit().putString("配置包", PACK).commit();
		File f = tmp.newFile("unit.ini");
		Files.writeString(f.toPath(), "# unit\n[核心]\nmaxHp: 100\n[turret_1]\nx: 1\n[core]\nprice: 5");
		CodeIde a = Robolectric.buildActivity(CodeIde.class, new Intent().putExtra("1", f.getPath())).setup().get();
		CodeEditText ed = a.findViewById(R.id.codeeditor);
		// Far jumps, then the cursor moving down one line at a time.
		String c = "tags/core.json", t = "tags/turret.json";
		// Indexed by line: no section before the first header, and a Chinese header maps to the
		// same tags file as its English form.
		String[] expected = {null, c, c, t, t, c, c};
		// Jumps backwards first, then steps through every line, so getNode must not rely on the
		// previous line it was asked about.
		for (int line : new int[]{6, 4, 2, 0, 1, 2, 3, 4, 5, 6}) {
			IniTag tag = ed.getNode(line);
			assertEquals("line " + line, expected[line], tag == null ? null : tag.getFilePath());
		}
	}

	/** Writes a zip of name/content pairs. */
	static void zip(File f, Object... entries) throws Exception {
		// Entries alternate name and content; String content is written as UTF-8, anything else as
		// byte[].
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry((String) entries[i]));
				out.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes("UTF-8") : (byte[]) entries[i + 1]);
			}
		}
	}

	@Test
	public void generalKeysListedLastAndARuleWhosePiecesAreNoRegex() throws Exception {
		File f = tmp.newFile("pack.zip");
		// The turret rule escapes its brackets and holds a group, and the ".*" entry lists keys
		// alongside the value list for isBio.
		zip(f, "配置.json", "{\"TR\": {\"name\": \"名称\", \"\\\\[turret_(.*)\\\\]\": \"\\\\[炮塔_(.*)\\\\]\"}}",
				"tags/x.json", "{\"KR\": {\"isBio\": [\"true\", \"false\"], \".*\": [\"isBio\", \"maxHp\"]}}");
		keyWord k = new keyWord();
		// With nothing typed, the key list comes from the ".*" entry.
		assertArrayEquals(new String[]{"isBio", "maxHp"}, k.get(f.getPath(), "tags/x.json", ""));
		assertArrayEquals(new String[]{"true", "false"}, k.get(f.getPath(), "tags/x.json", "isBio:"));
		Translation t = new Translation(f.getPath());
		assertEquals("名称: a", t.getChText("name: a"));
		// The turret rule must leave the header as it is.
		assertEquals("[turret_1]", t.getChText("[turret_1]"));
	}

	@Test
	public void zipReadsItsOwnRewriteAndKeepsEveryAdd() throws Exception {
		// The temp files sit in shared storage, so the archive is there too (renamed in place).
		File f = new File("/storage/emulated/0/GalneRo/ziptest.zip");
		// The archive sits under the app's shared folder alongside its temp files.
		f.getParentFile().mkdirs();
		// A 4 MiB entry filled from a fixed seed makes the rewrite copy a large entry and keeps
		// runs repeatable.
		byte[] big = new byte[4 << 20];
		new Random(1).nextBytes(big);
		zip(f, "a.txt", "1", "big.bin", big);
		try {
			Zip z = new Zip();
			assertEquals("1", new String(z.readZipEntry(f.getPath(), "a.txt"), "UTF-8"));
			// ModifyZip reports "ok" when the rewrite succeeded.
			assertEquals("ok", z.ModifyZip(f.getPath(), "a.txt", "2"));
			assertEquals("2", new String(z.readZipEntry(f.getPath(), "a.txt"), "UTF-8"));
			Zip.createFileInZip(f.getPath(), "b.txt", "b");
			Zip.createFileInZip(f.getPath(), "c.txt", "c");
			// Adding is polled for, so its result may land after the call returns; both entries
			// must be present, proving the second add did not drop the first.
			assertTrue(AppHost.idleUntil(() -> z.isFileInZip(f.getPath(), "b.txt") && z.isFileInZip(f.getPath(), "c.txt"), 20000));
		} finally {
			f.delete();
		}
	}
}
