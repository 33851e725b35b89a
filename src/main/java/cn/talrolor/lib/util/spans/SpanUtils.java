package cn.talrolor.lib.util.spans;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import androidx.core.content.ContextCompat;

import cn.talrolor.lib.util.R;
import cn.talrolor.lib.util.text.CharSequenceUtils;

/**
 * Provides utility methods for creating styled text spans.
 */
public class SpanUtils {

    /**
     * Creates a text span with specified color and size.
     *
     * @param context The context used to resolve colors and resources
     * @param colorResId The color resource ID to apply to the text
     * @param sizeResId The dimension resource ID for text size
     * @return A TextAppearanceSpan configured with the specified style properties
     * @throws android.content.res.Resources.NotFoundException if any of the provided resource IDs are invalid
     * @see TextAppearanceSpan
     */
    public static TextAppearanceSpan createTextSpan(Context context, int colorResId, int sizeResId) {
        // Resolves either a plain color or a selector. Both resource IDs must exist, or
        // Resources.NotFoundException is thrown.
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, colorResId);
        // The null family keeps the view's own font family. The size is a whole pixel count taken
        // from the dimension resource.
        return new TextAppearanceSpan(null, Typeface.NORMAL,
                context.getResources().getDimensionPixelSize(sizeResId), colorStateList, null);
    }

    /**
     * Creates a bold text span with specified color and size.
     *
     * @param context The context used to resolve colors and resources
     * @param colorResId The color resource ID to apply to the text
     * @param sizeResId The dimension resource ID for text size
     * @return A TextAppearanceSpan configured with bold style and specified properties
     * @throws android.content.res.Resources.NotFoundException if any of the provided resource IDs are invalid
     */
    public static TextAppearanceSpan createBoldTextSpan(Context context, int colorResId, int sizeResId) {
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, colorResId);
        // Same as createTextSpan except for the Typeface.BOLD style.
        return new TextAppearanceSpan(null, Typeface.BOLD,
                context.getResources().getDimensionPixelSize(sizeResId), colorStateList, null);
    }

    /**
     * Builds a CharSequence with struck-through styling applied to the second part of the text.
     * Uses default text size defined in dimens.xml.
     *
     * @param context The context used to resolve colors and resources
     * @param mainText The main text to be displayed (will remain normal styled)
     * @param strikeText The text to be styled with strikethrough
     * @param mainTextColorResId The color resource ID for the main text
     * @param strikeTextColorResId The color resource ID for the struck-through text
     * @return A CharSequence with strikethrough styling applied to the second part
     * @throws android.content.res.Resources.NotFoundException if any of the provided resource IDs are invalid
     * @see #buildStruckTextWithSizes for version with custom text sizes
     */
    public static CharSequence buildStruckText(Context context, String mainText, String strikeText,
                                               int mainTextColorResId, int strikeTextColorResId) {
        // mainText must not be null, because its length is read below. A null strikeText is
        // concatenated as the word "null". Example: "Now" and "Before" give "Now Before", length
        // 10.
        String combinedText = mainText + " " + strikeText;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(combinedText);

        // The main span covers [0, 3) in the example. The separating space at index 3 gets no
        // span, so the strikethrough never starts with a space.
        int mainTextEnd = mainText.length();
        // EXCLUSIVE_INCLUSIVE means text inserted at the end of the main part takes on its color
        // and size.
        spannableStringBuilder.setSpan(createDefaultSpan(context, mainTextColorResId),
                0, mainTextEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Skips the single space. In the example the struck part is [4, 10).
        int strikeTextStart = mainText.length() + 1;
        spannableStringBuilder.setSpan(createDefaultSpan(context, strikeTextColorResId),
                strikeTextStart, combinedText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge from being struck through,
        // while the color span above still extends to it.
        spannableStringBuilder.setSpan(new StrikethroughSpan(),
                strikeTextStart, combinedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Builds a CharSequence with struck-through styling applied to the second part of the text,
     * with custom text sizes for each part.
     *
     * @param context The context used to resolve colors and resources
     * @param mainText The main text to be displayed
     * @param strikeText The text to be styled with strikethrough
     * @param mainTextColorResId The color resource ID for the main text
     * @param strikeTextColorResId The color resource ID for the struck-through text
     * @param mainSizeResId The dimension resource ID for main text size
     * @param strikeSizeResId The dimension resource ID for struck-through text size
     * @return A CharSequence with custom styling and strikethrough applied
     * @throws android.content.res.Resources.NotFoundException if any of the provided resource IDs are invalid
     */
    public static CharSequence buildStruckTextWithSizes(Context context, String mainText, String strikeText,
                                                        int mainTextColorResId, int strikeTextColorResId,
                                                        int mainSizeResId, int strikeSizeResId) {
        // Same layout as buildStruckText. Each part takes its own size resource instead of the
        // shared default size.
        String combinedText = mainText + " " + strikeText;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(combinedText);

        int mainTextEnd = mainText.length();
        spannableStringBuilder.setSpan(createTextSpan(context, mainTextColorResId, mainSizeResId),
                0, mainTextEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        int strikeTextStart = mainText.length() + 1;
        spannableStringBuilder.setSpan(createTextSpan(context, strikeTextColorResId, strikeSizeResId),
                strikeTextStart, combinedText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new StrikethroughSpan(),
                strikeTextStart, combinedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Builds a CharSequence with simple text styling using default text size.
     *
     * @param context The context used to resolve colors
     * @param text The text to be styled
     * @param colorResId The color resource ID to apply
     * @return The styled CharSequence, or null if text is empty
     * @throws android.content.res.Resources.NotFoundException if the color resource ID is invalid
     */
    public static CharSequence buildStyledText(Context context, String text, int colorResId) {
        // Returns null, not an empty builder, for empty text, so callers must handle null.
        SpannableStringBuilder result = null;
        if (!CharSequenceUtils.isEmpty(text)) {
            result = new SpannableStringBuilder(text);
            result.setSpan(createDefaultSpan(context, colorResId), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return result;
    }


    /**
     * Internal helper method to create a TextAppearanceSpan with default text size.
     * Uses text_size_second from dimens.xml as the default size.
     *
     * @param context The context used to resolve colors and resources
     * @param colorResId The color resource ID to apply
     * @return A TextAppearanceSpan with default text size
     */
    private static TextAppearanceSpan createDefaultSpan(Context context, int colorResId) {
        // The size always comes from R.dimen.text_size_second. Only the color varies between
        // callers.
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, colorResId);
        return new TextAppearanceSpan(null, Typeface.NORMAL,
                context.getResources().getDimensionPixelSize(R.dimen.text_size_second), colorStateList, null);
    }
}
