/*
 * Title bar view that inflates one of two layouts into itself and finds its buttons and text
 * views. It wires each button to a listener class that calls back through the shared listener
 * field, then applies the title and button visibility read from XML attributes. init must finish
 * before any setter runs, since the setters use the views it finds. setButtonsVisible can change
 * the buttons later, and the account button also depends on the session's push-messages setting.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import dk.telsazo.R;
import dk.telsazo.library.model.login.Session;

public class TitleBar extends RelativeLayout
{
    private TextView titleText;
    private TextView subtitleText;
    private TextView counterText;
    private View infoView;
    private View leftButton;
    private View menuButton;
    private View accountButton;
    private View helpButton;

    public TitleBar(Context context)
    {
        super(context);

        init(null);
    }

    public TitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(attrs);
    }

    public interface TitleBarListener
    {
        void onMenuClick();

        void onAccountClick();

        void onHelpClick();
    }

    /**
     * Package-private so the click listener classes can read it; while it is null, clicks do
     * nothing.
     */
    TitleBarListener listener;

    private void init(AttributeSet attrs)
    {
        // Defaults used when no attributes are given, as with the code-only constructor: empty
        // title, first layout, all optional views hidden.
        String titleBarTitle = "";
        int layoutId = 0;

        boolean isMenuVisible = false;
        boolean isAccountVisible = false;
        boolean isHelpVisible = false;
        boolean isSubtitleVisible = false;

        if (attrs != null)
        {
            // Reads the standard android:text attribute as the title; getString returns null when
            // it is unset.
            int[] textSizeAttr = new int[]{android.R.attr.text};
            TypedArray titleArray = getContext().obtainStyledAttributes(attrs, textSizeAttr);
            titleBarTitle = titleArray.getString(0);
            titleArray.recycle();

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);
            // Index 0 holds the visible-buttons bit flags, index 1 the layout variant
            isMenuVisible = (a.getInt(0, 0) & 1) == 1;
            a.getInt(0, 0);
            isAccountVisible = (a.getInt(0, 0) & 8) == 8;
            isHelpVisible = (a.getInt(0, 0) & 16) == 16;
            isSubtitleVisible = (a.getInt(0, 0) & 4) == 4;

            layoutId = a.getInt(1, 0);
            a.recycle();
        }

        // Zero selects the first layout resource and any other variant the second.
        layoutId = layoutId == 0 ? 2131361998 : 2131361999;

        TitleBar.inflate(getContext(), layoutId, this);

        leftButton = findViewById(R.id.buttons_bar_left);
        menuButton = findViewById(R.id.buttons_bar_menu);
        accountButton = findViewById(R.id.buttons_bar_account);
        helpButton = findViewById(R.id.buttons_bar_help);
        titleText = (TextView) findViewById(R.id.title);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        counterText = (TextView) findViewById(R.id.title_bar_notification_counter);
        infoView = findViewById(R.id.title_bar_info);

        // This visibility is overwritten by the setButtonsVisible call at the end of init.
        accountButton.setVisibility(Session.getInstance() != null && Session.getInstance().isShowPushMessages() ? VISIBLE : INVISIBLE);

        // Each listener keeps a reference to this bar and reads listener only at click time, so
        // setTitleBarListener works after construction.
        leftButton.setOnClickListener(new TitleBarLeadingClickListener(this));
        menuButton.setOnClickListener(new TitleBarMenuClickListener(this));
        accountButton.setOnClickListener(new TitleBarAccountClickListener(this));
        helpButton.setOnClickListener(new TitleBarHelpClickListener(this));

        // A null title from the attributes leaves the title empty.
        this.setTitle(titleBarTitle);
        this.setButtonsVisible(isMenuVisible, isSubtitleVisible, isAccountVisible, isHelpVisible);
    }


    /**
     * Shows and enables each optional view whose flag is true, and hides and disables it
     * otherwise; INVISIBLE keeps its layout space.
     */
    public final void setButtonsVisible(boolean menu, boolean subtitle, final boolean account, boolean help)
    {
        if (menu)
        {
            menuButton.setVisibility(VISIBLE);
            menuButton.setEnabled(true);
        }
        else
        {
            menuButton.setVisibility(INVISIBLE);
            menuButton.setEnabled(false);
        }

        // The left button is hidden and disabled on every call, regardless of the arguments.
        leftButton.setVisibility(INVISIBLE);
        leftButton.setEnabled(false);

        if (subtitle)
        {
            subtitleText.setVisibility(VISIBLE);
            subtitleText.setEnabled(true);
        }
        else
        {
            subtitleText.setVisibility(INVISIBLE);
            subtitleText.setEnabled(false);
        }

        // Showing the account button needs both the flag and a current session with push messages
        // enabled; with no session it stays hidden.
        final boolean showPushMsgDisabled = account &&
                Session.getInstance() != null &&
                Session.getInstance().isShowPushMessages();

        // In the layout editor the session check is bypassed, so the account button always shows
        // in previews.
        if (showPushMsgDisabled || isInEditMode())
        {
            accountButton.setVisibility(VISIBLE);
            accountButton.setEnabled(true);
        }
        else
        {
            accountButton.setVisibility(INVISIBLE);
            accountButton.setEnabled(false);
        }

        if (help)
        {
            helpButton.setVisibility(VISIBLE);
            helpButton.setEnabled(true);
        }
        else
        {
            helpButton.setVisibility(INVISIBLE);
            helpButton.setEnabled(false);
        }
    }

    public final void setTitle(String title)
    {
        this.titleText.setText(title);
    }

    public final void setSubtitle(String subtitle)
    {
        this.subtitleText.setText(subtitle);
    }

    public final void setTitleBarListener(TitleBarListener listener)
    {
        this.listener = listener;
    }

    public final void setSubtitleClickListener(OnClickListener listener)
    {
        subtitleText.setOnClickListener(listener);
    }

    /**
     * Shows the count as plain decimal text, with no cap or formatting.
     */
    public final void setCounter(int counter)
    {
        this.counterText.setText(String.valueOf(counter));
    }

    public final void setInfoVisible(boolean visible)
    {
        // Hiding uses INVISIBLE, so the info view keeps its space in the layout.
        infoView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
