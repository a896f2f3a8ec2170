/*
 * Base for the app's fragments. onCreate keeps the host activity as context and builds a Utility
 * from it. onCreateView hands inflation to the subclass's provideYourFragmentView, which therefore
 * runs after onCreate and can use both. setHeading titles the toolbar that belongs to the host
 * activity.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalnemex.R;

import services.Utility;

public abstract class BasicFragment extends Fragment {
    public Context context;

    private Toolbar toolbar;
    private TextView tv_title;

    private RelativeLayout lay_notification_count;
    private TextView tv_bell_notification_count;

    String employee_code;
    String str_user_gcm_reg_no;
    public Utility utility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until this runs. The Fragment lifecycle calls onCreate before
        // onCreateView, so subclasses can rely on it inside provideYourFragmentView.
        context = getActivity();
        utility = new Utility(context);
    }

    /**
     * Input that isEmptyString treats as empty hides the badge and resets its text to "0". Input
     * such as "3" shows the badge with "3".
     */
    void setNotificationCount(String notification_count) {
        if (isEmptyString(notification_count)) {
            tv_bell_notification_count.setVisibility(View.GONE);
            tv_bell_notification_count.setText("0");

        } else {
            tv_bell_notification_count.setVisibility(View.VISIBLE);
            tv_bell_notification_count.setText(notification_count);
        }
    }

    boolean isEmptyString(String text) {
        // Null input, whitespace-only text and the literal "null" after trimming all count as
        // empty. The match is case-sensitive, so " null " is empty but "NULL" is not.
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    void setHeading(String title) {
        // The toolbar is looked up in the activity's layout, not the fragment's. The host must
        // contain R.id.toolbar, and the fragment must be attached, because getActivity() is
        // dereferenced.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle childSavedInstanceState) {
        View fragmentView = provideYourFragmentView(inflater, parent);
        return fragmentView;
    }

    /**
     * This is a purely abstract method,
     * it will make easy to move out the inflater calls from the parent's onCreateView
     * from parent class, and places them on your code.
     */
    protected abstract View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent);
}
