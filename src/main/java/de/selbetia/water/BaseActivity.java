/*
 * Sorts each startup into first launch, upgrade or ordinary launch, using the version data kept by
 * VersionUtils, and calls exactly one of three subclass hooks before AppRating.init. The first-run
 * check writes its flag as a side effect, so it is read before anything else.
 */
package de.selbetia.water;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

	public void afterOnCreate() {
		if (firstTime()) {
			int currentVersion = VersionUtils.getVersionCode(this);
			// The current version is saved before onFirstLaunch. Without it, isNewerVersion would
			// read the default 0 on the next launch and report an upgrade.
			VersionUtils.setLastVersionSeen(this, currentVersion);
			onFirstLaunch();
		} else if (VersionUtils.isNewerVersion(this)) {
			int currentVersion = VersionUtils.getVersionCode(this);
			int lastVersionSeen = VersionUtils.getLastVersionSeen(this);
			VersionUtils.setLastVersionSeen(this, currentVersion);
			onAppUpgrade(lastVersionSeen, currentVersion);
		} else {
			onSpecialDate();
		}

		AppRating.init(this);
	}

	/**
	 * This returns true only once, because it clears the flag while checking it. A second call in
	 * the same run returns false.
	 */
	private boolean firstTime() {
		boolean firstTime = false;
		if (VersionUtils.isFirstRun(this)) {
			firstTime = true;
			VersionUtils.markAsFirstRun(this);
		}
		return firstTime;
	}

	public abstract void onAppUpgrade(int previousVersion, int newVersion);

	public abstract void onFirstLaunch();

	public abstract void onSpecialDate();

}
