/*
 * Empty Activity subclass; all behavior comes from the platform Activity class.
 */
package com.zallato;

import android.app.Activity;

public class MainActivity extends Activity {}
