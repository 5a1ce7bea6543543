package com.galnero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.welrelio.CodeEditText;
import com.welrelio.CodeIde;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config package as the editor reads it: translation, keywords per section, the section of a line. */
@RunWith(RobolectricTestRunner.class)
public class ConfigPackageTest {
	static final String PACK = new File("target/assets/1.15.zip").getAbsolutePath();
	static final String[] CORE_KEYS = {"name", "price", "buildSpeed", "maxHp", "mass", "radius", "techLevel", "isBio", "isBuilding"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void translatesBothWays() {
		Translation t = new Translation(PACK);
		String[][] pairs = {{"maxHp: 100", "最大生命值: 100"}, {"#maxHp: 100", "#最大生命值: 100"}, {"[turret_1]", "[炮塔_1]"},
				{"unknownKey: 1", "unknownKey: 1"}};
		for (String[] p : pairs) {
			assertEquals(p[1], t.getChText(p[0]));
			assertEquals(p[0], t.getEnText(p[1]));
		}
		assertEquals("[core]", t.getLanguageText("[核心]"));
		assertEquals("[核心]", t.getLanguageText("[core]"));
	}

	@Test
	public void keywordsOfSectionAndKey() {
		keyWord k = new keyWord();
		assertArrayEquals(CORE_KEYS, k.get(PACK, "tags/core.json", ""));
		assertArrayEquals(CORE_KEYS, k.get(PACK, "tags/core.json", "max"));
		assertArrayEquals(new String[]{"true", "false"}, k.get(PACK, "tags/core.json", "isBio :"));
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
		String[] expected = {null, c, c, t, t, c, c};
		for (int line : new int[]{6, 4, 2, 0, 1, 2, 3, 4, 5, 6}) {
			IniTag tag = ed.getNode(line);
			assertEquals("line " + line, expected[line], tag == null ? null : tag.getFilePath());
		}
	}
}
