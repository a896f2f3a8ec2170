/*
 * Builds the Support screen. It inflates the layout, locks the activity to portrait, finds the
 * contact and email text views, attaches a click listener to each and sets the heading.
 */
package fragments;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnemex.R;

public class FragmentSupport extends BasicFragment {

    View view;
    private TextView tv_contact, tv_email;


    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent)  {
        setHasOptionsMenu(true);
        // Passing false for attachToRoot leaves attaching the view to the caller, which receives
        // it as the return value.
        view = inflater.inflate(R.layout.fragment_support, parent, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tv_contact = (TextView)view.findViewById(R.id.tv_contact);
        tv_email = (TextView)view.findViewById(R.id.tv_email);

        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        setHeading("Support");
        return view;
    }
}
