/*
 * Realm model of one intruder capture. LockScreenActivity writes it once the photo file is saved,
 * and it is read back through the getters.
 */
package app.main.ui.model;

import io.realm.RealmModel;

/**
 * One wrong-pattern attempt caught by the lock screen: the locked app's package, the time of the
 * photo as Date().toString() (IntruderPhotoCleaner matches on it), and the photo file's path.
 */
public class IntruderRecord implements RealmModel {
  private String mAppPackage;
  private String mPhotoTime;
  private String mPhotoPath;

  /**
   * Realm needs a public no-argument constructor to create instances when it reads objects back.
   */
  public IntruderRecord() {
  }

  public IntruderRecord(String appPackage, String photoTime, String photoPath) {
    this.mAppPackage = appPackage;
    this.mPhotoTime = photoTime;
    this.mPhotoPath = photoPath;
  }

  public String getmAppPackage() {
    return mAppPackage;
  }

  public String getDate() {
    return mPhotoTime;
  }

  public String getPhotoPath() {
    return mPhotoPath;
  }
}
