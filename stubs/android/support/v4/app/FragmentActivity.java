// Stand-in for the old support-library FragmentActivity: the androidx FragmentActivity under its old name.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
