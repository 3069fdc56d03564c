// Stand-in for B4J's Timer (core), written from this program's calls.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** Raises <eventname>_tick on the UI thread every interval while enabled. Starts disabled. */
public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private boolean enabled;
	/** Bumped on every start/stop, so that ticks of an older run are dropped. */
	private int generation;

	public void Initialize(BA ba, String eventName, long intervalMs) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase() + "_tick";
		this.interval = intervalMs;
	}

	public void setEnabled(boolean value) {
		if (value == enabled)
			return;
		enabled = value;
		generation++;
		if (value)
			schedule(generation);
	}

	private void schedule(int gen) {
		BA.postDelayed(() -> {
			if (!enabled || gen != generation)
				return;
			schedule(gen);
			ba.raiseEvent(this, eventName);
		}, Math.max(1, interval));
	}
}
