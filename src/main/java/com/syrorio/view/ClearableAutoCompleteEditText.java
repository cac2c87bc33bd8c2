/*
 * Compound view that inflates an AutoCompleteTextView next to a clear button and shows the button
 * only while the field holds text. It passes text changes and editor actions on to one optional
 * TextChangedListener. Styled attributes choose an email or phone input type at construction, and
 * getAutoCompleteTextView exposes the inner field for further setup.
 */
package com.syrorio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorio.taiga.R;

public class ClearableAutoCompleteEditText extends RelativeLayout {

    private AutoCompleteTextView editText;
    private Button btnClear;


    /**
     * Callback set through setTextChangedListener; the value returned by onEditorAction becomes
     * the result of the field's own editor-action handling.
     */
    public interface TextChangedListener {
        void onTextChanged(CharSequence text);

        boolean onEditorAction(int actionId);
    }
    private TextChangedListener textChangedListener;

    public ClearableAutoCompleteEditText(Context context) {
        this(context, null);
    }

    public ClearableAutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearableAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.clearable_autocomplete_edittext, this, true);

        editText = (AutoCompleteTextView) findViewById(R.id.clearable_edit);
        btnClear = (Button) findViewById(R.id.clearable_button_clear);

        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        btnClear.setVisibility(View.INVISIBLE);

        boolean isEmail = false;
        boolean isPhone = false;
        if (attrs != null){
            TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableAutoCompleteEditText, 0, 0);
            // The attributes are read by index within the styleable: 0 is the email flag and 1 the
            // phone flag. Both stay false when they are absent or when attrs is null.
            isEmail = attrArray.getBoolean(0, false);
            isPhone = attrArray.getBoolean(1, false);
            attrArray.recycle();
        }

        if (isEmail){
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_CLASS_TEXT);
        }

        // Applied after the email case, so if both flags are set the phone input type and hint
        // win.
        if (isPhone){
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint(R.string.hint_phone);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including programmatic setText, so the button follows
                // emptiness: typing "a" shows it, and deleting the last character hides it.
                if (s.length() > 0)
                    btnClear.setVisibility(View.VISIBLE);
                else
                    btnClear.setVisibility(View.INVISIBLE);

                if (textChangedListener != null)
                    textChangedListener.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With no listener this returns false, which leaves the action to the default
                // handling.
                return (textChangedListener != null) ? textChangedListener.onEditorAction(actionId) : false;
            }
        });

        clearText();
    }

    /**
     * Only installs the click listener. Clearing goes through setText(""), which fires the
     * TextWatcher, so the button hides and the listener is told of the empty text.
     */
    void clearText(){
        btnClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }


    public AutoCompleteTextView getAutoCompleteTextView() {
        return editText;
    }

    /**
     * Returns the field's live Editable, so edits made to it change the field.
     */
    public Editable getText(){
        return editText.getText();
    }

    public void setText(CharSequence text){
        editText.setText(text);
    }

    public void setTextChangedListener(TextChangedListener textChangedListener)
    {
        this.textChangedListener = textChangedListener;
    }
}
