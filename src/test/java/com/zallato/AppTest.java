/*
 * Robolectric tests that check the packaged app's manifest and resources through the application's
 * Resources and PackageManager. The launch test resolves the launcher intent, builds that activity
 * and checks its class, title, theme, icon and network security config. The other tests walk R's
 * nested classes by reflection, reading each static int id and checking that it resolves to a
 * drawable, a non-empty string, or matching type and entry names.
 */
package com.zallato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void startsAtLauncherActivity() throws Exception {
    // The activity comes from the manifest's launcher entry rather than a hard-coded class, so a
    // missing launcher fails here.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.zallato");
    Class<? extends Activity> main =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() moves the activity through its start-up lifecycle, so its title and component name
    // are set before the checks.
    Activity activity = Robolectric.buildActivity(main, launch).setup().get();
    assertEquals(MainActivity.class, activity.getClass());
    assertEquals("zallato", activity.getTitle().toString());
    assertEquals(R.style.AppTheme,
        context.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource());
    ApplicationInfo app = activity.getApplicationInfo();
    assertEquals(R.mipmap.ic_launcher, app.icon);
    assertEquals(R.xml.network_security_config, app.networkSecurityConfigRes);
  }

  @Test
  public void imagesLoadByIdAndName() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        // R fields are static, so a null receiver reads the constant id.
        int id = field.getInt(null);
        assertNotNull(field.getName(), res.getDrawable(id, null));
        // The R class's simple name, such as drawable or mipmap, serves as the resource type for
        // the reverse lookup.
        assertEquals(field.getName(), id,
            res.getIdentifier(field.getName(), type.getSimpleName(), "com.zallato"));
      }
    }
    // getIdentifier returns 0 for a name that has no resource.
    assertEquals(0, res.getIdentifier("no_such_image", "drawable", "com.zallato"));
  }

  @Test
  public void settings() throws Exception {
    for (Field field : R.string.class.getFields()) {
      assertFalse(field.getName(), res.getString(field.getInt(null)).isEmpty());
    }
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    XmlResourceParser xml = res.getXml(R.xml.network_security_config);
    String cleartext = null;
    String domain = null;
    // Later domain-config attributes and text nodes overwrite earlier ones, so the last of each is
    // what gets checked.
    for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
      if (event == XmlPullParser.START_TAG && xml.getName().equals("domain-config")) {
        cleartext = xml.getAttributeValue(null, "cleartextTrafficPermitted");
      } else if (event == XmlPullParser.TEXT) {
        // Trimmed because the XML text may carry indentation and newlines around the domain name.
        domain = xml.getText().trim();
      }
    }
    assertEquals("true", cleartext);
    assertEquals("localhost", domain);
  }

  @Test
  public void everyIdNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        assertEquals(field.getName(), res.getResourceEntryName(id));
      }
    }
  }
}
