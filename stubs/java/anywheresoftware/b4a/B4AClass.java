// Stand-in for B4J's B4AClass (core), written from this program's calls.
package anywheresoftware.b4a;

/** A class module instance: owns a BA. */
public interface B4AClass {
	BA getBA();

	/** Base class of the class modules (osm_karte, streckenprofil, tablogedit, ...). */
	public abstract static class ImplB4AClass implements B4AClass {
		protected BA ba;

		@Override
		public BA getBA() {
			return ba;
		}

		public boolean IsInitialized() {
			return ba != null;
		}
	}
}
