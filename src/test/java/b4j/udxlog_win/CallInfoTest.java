package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.FileChooserWrapper;

/** Extra info per call, imported, exported and deleted on the setup page, shown for the call typed on the main page. */
class CallInfoTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	/** Chooses the kind, answers the file chooser with this file and presses the setup page's button. */
	static void fileAction(int kind, String button, Path file) throws Exception {
		assertTrue(App.press("Setup"));
		App.run(() -> main._setuppage._cmb_zinfo.setSelectedIndex(kind));
		// The answer must be set before the press, because the click opens the chooser.
		FileChooserWrapper.nextAnswer = java.util.List.of(file.toFile());
		assertTrue(App.press(button));
	}

	static String lookup(String call) throws Exception {
		App.run(() -> {
			// Cleared first so the same call typed again still changes the text. "?" marks that no
			// answer has come yet.
			b4xpages._mainpage()._lbl_call.setText("");
			b4xpages._mainpage()._lbl_z_info.setText("?");
			b4xpages._mainpage()._lbl_call.setText(call);
		});
		App.waitUntil(() -> !b4xpages._mainpage()._lbl_z_info.getText().equals("?"));
		return App.ui(() -> b4xpages._mainpage()._lbl_z_info.getText());
	}

	static void importNames(int kind, String text) throws Exception {
		Path f = Files.createTempFile("zinfo", ".txt");
		Files.writeString(f, text);
		// Cleared so that the wait does not match the message of an earlier import.
		App.run(() -> main._setuppage._lbl_status.setText(""));
		fileAction(kind, "Importieren", f);
		App.waitUntil(() -> main._setuppage._lbl_status.getText().startsWith("Import: "));
	}

	@Test
	void importedNameShowsForTypedCallAndIsExported() throws Exception {
		// the last line has no name: it is counted as bad and not taken
		importNames(0, "# names\nDL9ZIA:Anton\nDL9ZIB=Berta\nDL9ZIC: Clara\nDL9ZIX\n");
		assertEquals("Import: 3 übernommen, 1 fehlerhaft", App.ui(() -> main._setuppage._lbl_status.getText()));
		// A lower-case call with a "/p" suffix still finds the name stored for DL9ZIB.
		assertEquals("Berta", lookup("dl9zib/p"));
		assertEquals("Clara", lookup("DL9ZIC"));
		// "-" means no name is known for the call.
		assertEquals("-", lookup("DL9ZIX"));

		Path out = Files.createTempDirectory("zinfo").resolve("names.txt");
		fileAction(0, "Exportieren", out);
		App.waitUntil(() -> main._setuppage._lbl_status.getText().equals("Name: Export nach names.txt"));
		java.util.List<String> lines = Files.readAllLines(out);
		// The export starts with a properties header and writes every entry as "CALL:Name".
		assertEquals("#Java Property File Format", lines.get(0));
		assertTrue(lines.containsAll(java.util.List.of("DL9ZIA:Anton", "DL9ZIB:Berta", "DL9ZIC:Clara")), lines.toString());
		assertFalse(lines.stream().anyMatch(l -> l.startsWith("DL9ZIX")));
	}

	@Test
	void deleteCallAndQslDatabase() throws Exception {
		importNames(0, "DL9ZDA:Dora\nDL9ZDB:Emil\n");
		// Kind 2 is the QSL list (Name, Locator, QSL), so DL9ZDA has entries in two databases.
		importNames(2, "DL9ZDA:C\n");
		assertEquals("Dora", lookup("DL9ZDA"));

		assertTrue(App.press("Setup"));
		App.run(() -> main._setuppage._box_zi_call.setText("DL9ZDA"));
		App.run(() -> main._setuppage._cmb_zinfo.setSelectedIndex(0));
		assertTrue(App.press("Call löschen"));
		assertEquals("-", lookup("DL9ZDA"));
		assertEquals("Emil", lookup("DL9ZDB"));

		// deleting the QSL database leaves the names
		Path qsl = App.home.resolve("UDXLog_Win/Service/QSL_Info.db");
		assertTrue(Files.exists(qsl));
		App.run(() -> main._setuppage._cmb_zinfo.setSelectedIndex(2));
		assertTrue(App.press("Datenbank löschen"));
		assertFalse(Files.exists(qsl));
		assertEquals("Emil", lookup("DL9ZDB"));
		// and the kept lists: the QSL list emptied, the names kept
		assertEquals(0, App.ui(() -> starter._callqsl.getSize()));
		assertEquals("Emil", App.ui(() -> starter._callname.Get("DL9ZDB")));
	}
}
