/* Stand-in for the support library's shrunk Fragment subclass that SettingsFragment extends. */
package android.support.v4.app;

public class x extends Fragment {
}
