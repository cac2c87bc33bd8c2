package com.syrorio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syrorio.taiga.R;

/**
 * TextView that, once laid out, replaces text longer than trimLineCount lines with a trimmed
 * version and toggles on tap.
 */
public class ExpandableTextView extends TextView {
    private static final String TAG = ExpandableTextView.class.getSimpleName();
    private static final int DEFAULT_TRIM_LINE_COUNT = 3;
    private static String readMore = "Read more";
    private int trimLineCount;
    private boolean trim = true;
    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // A negative count disables trimming; the default is 3 lines.
        trimLineCount = typedArray.getInt(0, DEFAULT_TRIM_LINE_COUNT);
        typedArray.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between trimmed and full text.
                trim = !trim;
                setText();
                requestFocusFromTouch();
            }
        });
    }

    private void setText() {
        // Before the delayed pass runs, trimmedText holds the full new text.
        super.setText(getDisplayableText(), bufferType);
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        bufferType = type;
        trimmedText = text;

        setText();

        // line count is known only after layout
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Line count is measured on whatever is shown at that moment, which is the
                // full text from the latest setText.
                trimmedText = getTrimmedText();
                setText();
            }
        }, 50);
    }


    private CharSequence getTrimmedText() {
        // text within the line limit is shown whole
        if (getLineCount() <= trimLineCount || trimLineCount < 0)
            return originalText;

        return "";
    }


    public CharSequence getOriginalText() {
        return originalText;
    }
}
