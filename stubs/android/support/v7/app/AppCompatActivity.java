package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity, which cannot be linked here (its resources take
 * names the app's own resources use): the platform Activity.
 */
public class AppCompatActivity extends Activity {
}
