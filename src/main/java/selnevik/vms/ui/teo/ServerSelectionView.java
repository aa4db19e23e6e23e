/*
 * Compound view that inflates the server picker into itself and lets the user choose one of four
 * servers with radio buttons. The choice is kept only in static fields of VMSConstants: each
 * button writes teoWhichServer, and setData then calls VMSConstants.SetData() and re-reads the
 * server address and user token into the views. Because the fields are static, the selection
 * affects every other reader of VMSConstants, not just this view.
 */
package selnevik.vms.ui.teo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.util.AppBasedFunctions;

import targeteveryone.teo.R;

public class ServerSelectionView extends LinearLayout
{
    Context context;
    RadioButton dev, test, prepod, live;
    EditText userAuth;
    TextView serverlink;

    private String TAG = ServerSelectionView.class.getSimpleName();

    /**
     * Two-argument constructor used when the view is inflated from XML; the whole child layout is
     * built here.
     */
    public ServerSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        create();
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    private void create()
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this layout and v is
        // this view itself.
        View v = inflater.inflate(R.layout.server_selection_view, this, true);

        dev = (RadioButton) v.findViewById(R.id.dev);
        test = (RadioButton) v.findViewById(R.id.test);
        prepod = (RadioButton) v.findViewById(R.id.prepod);
        live = (RadioButton) v.findViewById(R.id.live);

        userAuth = (EditText) v.findViewById(R.id.userauth);
        serverlink = (TextView) v.findViewById(R.id.serverlink);

        // When the token is fetched from the server the field is hidden and never filled;
        // otherwise it starts with the current token.
        if (AppBasedFunctions.isFetchUserAuthFromServer()) {
            userAuth.setVisibility(View.GONE);
        } else {
            userAuth.setText(VMSConstants.TEO_USER_AUTHENTICATION_TOKEN);
        }

        // Server ids: 0 = test, 1 = dev, 2 = preprod, 4 = live
        if (VMSConstants.teoWhichServer == 1)
            dev.setChecked(true);
        else if (VMSConstants.teoWhichServer == 0)
            test.setChecked(true);
        else if (VMSConstants.teoWhichServer == 2)
            prepod.setChecked(true);
        else if (VMSConstants.teoWhichServer == 4)
            live.setChecked(true);

        // Shows the address for the server selected when the view was built; setData refreshes it
        // after each change.
        serverlink.setText(VMSConstants.teo_serverAddress);


        dev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VMSConstants.teoWhichServer = 1;

                setData();
            }
        });

        test.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VMSConstants.teoWhichServer = 0;

                setData();
            }
        });

        prepod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VMSConstants.teoWhichServer = 2;

                setData();
            }
        });

        live.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VMSConstants.teoWhichServer = 4;

                setData();
            }
        });
    }

    /**
     * Runs after teoWhichServer has changed. The token field stays editable only when the token is
     * blank after trimming (for example "  "), and its text is then replaced by the token, so
     * anything typed there is discarded. The server address label is refreshed every time.
     */
    void setData()
    {
        VMSConstants.SetData();
        if (!AppBasedFunctions.isFetchUserAuthFromServer()) {
            if(VMSConstants.TEO_USER_AUTHENTICATION_TOKEN.toString().trim().length() > 0)
            {
                userAuth.setEnabled(false);
            }
            else
            {
                userAuth.setEnabled(true);
            }
            userAuth.setText(VMSConstants.TEO_USER_AUTHENTICATION_TOKEN);
        }

        serverlink.setText(VMSConstants.teo_serverAddress);
    }
}
