/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat): a FragmentActivity
 * on the platform Activity, with the support action bar and fragment manager of its bases.
 */
package androidx.appcompat.app;

public class AppCompatActivity extends e {
}
