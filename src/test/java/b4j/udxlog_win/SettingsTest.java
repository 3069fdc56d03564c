/*
 * Changes the latitude on the setup page, saves it with the page's own "Speichern" button, and
 * reloads the settings store as a restart would. It then checks that the value comes back, both in
 * the page and in a fresh kvs, and that neither the database file nor the Setup row's blob
 * contains the plain text. The old value is restored at the end.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.scene.Node;
import javafx.scene.control.Button;

/** A setting saved on the setup page is read back as after a restart, and UD_UDX.db keeps it encrypted. */
class SettingsTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	private static void save() throws Exception {
		App.run(() -> {
			// The button is fired directly from the setup page's scene instead of through a press
			// by label.
			for (Node n : b4xpages._getnativeparent(main._setuppage).scene.getRoot().lookupAll(".button"))
				if (n instanceof Button b && "Speichern".equals(b.getText())) b.fire();
		});
	}

	@Test
	void savedSettingIsBackAndEncrypted() throws Exception {
		assertTrue(App.press("Setup"));
		String old = App.ui(() -> main._setuppage._box_setup_lat.getText());
		try {
			App.run(() -> main._setuppage._box_setup_lat.setText("51.4242"));
			save();
			assertEquals("Einstellungen gespeichert", App.ui(() -> main._setuppage._lbl_status.getText()));
			// read again as the next start does
			App.run(() -> {
				// Emptied first so the value seen afterwards can only come from the reload.
				main._setuppage._box_setup_lat.setText("");
				main._setuppage._kvs._loadall();
				main._setuppage._setup_laden();
			});
			assertEquals("51.4242", App.ui(() -> main._setuppage._box_setup_lat.getText()));
			assertEquals("51.4242", App.ui(() -> new kvs()._initialize(main.ba) instanceof kvs k ? k._setupkey.Get("Setup_Lat") : null));
			Path db = App.home.resolve("UDXLog_Win/Service/UD_UDX.db");
			// ISO-8859-1 maps each byte to one character, so any byte sequence can be searched as
			// text.
			assertFalse(new String(Files.readAllBytes(db), StandardCharsets.ISO_8859_1).contains("51.4242"));
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db);
					ResultSet rs = c.createStatement().executeQuery("SELECT value FROM Setup WHERE key = 'Setup_Lat'")) {
				assertTrue(rs.next());
				byte[] v = rs.getBytes(1);
				assertTrue(v.length > 16);
				assertFalse(new String(v, StandardCharsets.ISO_8859_1).contains("51.4242"));
			}
		} finally {
			App.run(() -> main._setuppage._box_setup_lat.setText(old));
			save();
		}
	}
}
