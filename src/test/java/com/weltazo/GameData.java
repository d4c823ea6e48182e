package com.weltazo;

import android.app.Activity;
import android.database.Cursor;
import com.db.DbFactory;
import com.file.FUtility;
import org.robolectric.Robolectric;

/** The game's data as ActivityMain loads it, without the screen. */
public class GameData {
  static LhMUser load() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    FUtility.Init(activity);
    DbFactory.InitHelp(activity);
    LhMUser.RawID = "rules";
    MGamedata.LoadData(false);
    return MGamedata.user;
  }

  /** A number the database holds for the player ({@code ?} is the player's id). */
  public static long stored(String sql) {
    try (Cursor c = DbFactory.RawQuery(sql, new String[] {MGamedata.user.getUserid()})) {
      c.moveToFirst();
      return c.getLong(0);
    }
  }
}
