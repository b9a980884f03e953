/*
 * Checks that the language files hold every text key the main sources load. The first test
 * collects distinct literal keys from loadLanguage calls in src/main/java, checks their count,
 * then loads each .lng file in the working directory as Properties and names any keys it lacks.
 * The second test checks that an unknown key comes back as itself.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Each language file beside the program holds every text key that the code loads. */
class LanguageFilesTest {

	@Test
	void everyLanguageFileHoldsEveryKeyTheCodeLoads() throws Exception {
		Set<String> keys = new TreeSet<>();
		// Only calls whose argument is one plain string literal are caught.
		Pattern load = Pattern.compile("loadLanguage\\(\"([^\"]+)\"\\)");
		// The directory stream does not recurse, so sources in subfolders are not scanned.
		try (DirectoryStream<Path> sources = Files.newDirectoryStream(Paths.get("src/main/java"), "*.java")) {
			for (Path source : sources) {
				Matcher m = load.matcher(Files.readString(source));
				while (m.find()) keys.add(m.group(1));
			}
		}
		// Adding or removing a distinct key changes this count.
		assertEquals(237, keys.size());
		List<String> languages = new ArrayList<>();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("."), "*.lng")) {
			for (Path file : files) {
				Properties p = new Properties();
				try (InputStream in = Files.newInputStream(file)) {
					p.load(in);
				}
				// Each file gets its own copy, so keys stays whole for later files.
				Set<String> missing = new TreeSet<>(keys);
				missing.removeAll(p.stringPropertyNames());
				assertTrue(missing.isEmpty(), file + " lacks " + missing);
				languages.add(file.getFileName().toString());
			}
		}
		// With no .lng files the loop passes, so this check makes both files required.
		assertTrue(languages.containsAll(List.of("EN.lng", "IT.lng")), languages.toString());
	}

	@Test
	void aTextMissingFromTheLanguageFileShowsItsKey() {
		assertEquals("noSuchKey", FacileParam.loadLanguage("noSuchKey"));
	}
}
