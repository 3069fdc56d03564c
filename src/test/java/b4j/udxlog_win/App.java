package b4j.udxlog_win;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.stage.Window;

/** Starts the real program once per test run (fresh user.home, the web stand-in behind httpjob.redirect) and runs code on its UI thread. */
final class App {
	static Path home;

	static synchronized void start() throws Exception {
		// Starts once per test run; later calls return at once.
		if (home != null) return;
		home = Files.createTempDirectory("udxlog-home");
		// Set before main runs, so all program data lands in the temporary home.
		System.setProperty("user.home", home.toString());
		int port = StandIn.start(0).getAddress().getPort();
		System.setProperty("httpjob.redirect", "http://127.0.0.1:" + port);
		main.main(new String[0]);
		waitUntil(() -> starter._vers_bergliste != null && !starter._vers_bergliste.isEmpty() && b4xpages._mainpage() != null);
		// Gives the dialogs shown at start time to open before they are closed.
		Thread.sleep(500);
		closeDialogs();
	}

	/** Writes a new log file (the program's log table) holding these rows of these columns. */
	static Path logFile(Path f, String columns, String values) throws Exception {
		Files.deleteIfExists(f);
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + f); java.sql.Statement s = c.createStatement()) {
			s.execute(starter._tablegenquery);
			s.execute("INSERT INTO log (" + columns + ") VALUES " + values);
		}
		return f;
	}

	interface Step { void run() throws Exception; }

	/**
	 * Runs the call on the JavaFX thread and waits at most 30 s. Exceptions come back wrapped by
	 * get.
	 */
	static <T> T ui(Callable<T> c) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try { f.complete(c.call()); } catch (Throwable t) { f.completeExceptionally(t); }
		});
		return f.get(30, TimeUnit.SECONDS);
	}

	static void run(Step s) throws Exception {
		ui(() -> { s.run(); return null; });
	}

	/** Polls the condition on the UI thread until it holds (20 s at most). */
	static void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			Boolean ok;
			// A failing condition counts as not yet reached.
			try { ok = ui(cond); } catch (Exception e) { ok = false; }
			if (Boolean.TRUE.equals(ok)) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
			Thread.sleep(100);
		}
	}

	/** Fires the first visible button with this text in any open window, as a user's click; false when there is none. */
	static boolean press(String text) throws Exception {
		return ui(() -> {
			// Iterates over a copy, since firing a button can open or close windows.
			for (Window w : new java.util.ArrayList<>(Window.getWindows())) {
				if (!w.isShowing() || w.getScene() == null) continue;
				for (Node n : w.getScene().getRoot().lookupAll(".button")) {
					// Hidden or disabled buttons are skipped, as a user could not press them.
					if (n instanceof Button b && text.equals(b.getText()) && b.isVisible() && !b.isDisabled()) {
						b.fire();
						return true;
					}
				}
			}
			return false;
		});
	}

	/** Waits for a button with this text to show up, then presses it. */
	static void pressWhenShown(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!press(text)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no button " + text);
			Thread.sleep(100);
		}
	}

	/** The modal windows that are showing (call on the UI thread). */
	static java.util.List<javafx.stage.Stage> modals() {
		java.util.List<javafx.stage.Stage> l = new java.util.ArrayList<>();
		for (Window w : Window.getWindows()) {
			if (w instanceof javafx.stage.Stage s && s.getModality() != javafx.stage.Modality.NONE && s.isShowing()) l.add(s);
		}
		return l;
	}

	/** Closes the modal dialogs that are open (the news at start, message boxes). */
	static void closeDialogs() throws Exception {
		run(() -> modals().forEach(javafx.stage.Stage::close));
	}
}
