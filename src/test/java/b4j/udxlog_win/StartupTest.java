package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1: the start-up data that the program loads when it starts. */
class StartupTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	@Test
	void startLoadsListsAndCreatesCallsDb() throws Exception {
		Path calls = App.home.resolve("UDXLog_Win/Service/calls.db");
		App.waitUntil(() -> Files.exists(calls));
		java.util.List<String> expected = Files.readAllLines(Path.of("src/main/resources/Files/callliste.txt"));
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + calls);
				ResultSet rs = c.createStatement().executeQuery("SELECT Call FROM Calls")) {
			java.util.Set<String> got = new java.util.HashSet<>();
			while (rs.next()) got.add(rs.getString(1));
			for (String call : expected) if (!call.isBlank()) assertTrue(got.contains(call.trim()), call);
		}
		assertEquals("Bergliste, Vers. 2024-05", starter._vers_bergliste);
		assertTrue(App.ui(() -> starter._liste_berge.getSize()) > 0);
	}
}
