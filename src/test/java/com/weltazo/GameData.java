package com.weltazo;

import android.app.Activity;
import com.db.DbFactory;
import com.file.FUtility;
import org.robolectric.Robolectric;

/** The game's data as ActivityMain loads it, without the screen. */
class GameData {
  static LhMUser load() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    FUtility.Init(activity);
    DbFactory.InitHelp(activity);
    LhMUser.RawID = "rules";
    MGamedata.LoadData(false);
    return MGamedata.user;
  }

  static long stored(String sql) {
    try (android.database.Cursor c = DbFactory.RawQuery(sql, new String[] {MGamedata.user.getUserid()})) {
      c.moveToFirst();
      return c.getLong(0);
    }
  }
}
