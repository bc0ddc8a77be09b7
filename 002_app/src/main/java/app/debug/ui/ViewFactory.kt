package app.debug.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.debug.res.DebugDrawables
import app.debug.res.DebugLayouts

/**
 * Creates and returns [AppCompatButton] with adjusted distances.
 *
 * @param id Button id
 * @param title Button title
 * @param onClick What to do when clicked.
 */
fun Fragment.button(
    id: Int,
    title: String,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null
) =
    AppCompatButton(requireContext()).apply {
        text = title.uppercase()
        setId(id)
        maxLines = 2
        textSize = 9f
        // Zero width with weight 1 splits the row equally among such buttons. Margins and padding
        // are raw pixels.
        layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
            weight = 1f
            setMargins(3, 3, 3, 5)
        }
        setPadding(3, 8, 3, 8)
        setOnClickListener { onClick?.invoke() }
        // Returning true consumes the long press even when onLongClick is null, so a click never
        // follows it.
        setOnLongClickListener { onLongClick?.invoke(); true }
    }

/**
 * Creates and returns [TextView] header with pre-defined color, positions and distances.
 */
fun Fragment.createHeaderText(value: String) =
    TextView(requireContext()).apply {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(0, 40, 0, 0)
        }
        setPadding(10, 40, 0, 10)
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(Color.parseColor("#332232"))
        text = value.uppercase()
    }

/**
 * Tries to hide keyboard if available and possible.
 */
fun Fragment.hideKeyboard() {
    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // The safe calls make this a no-op when the input method service is unavailable.
    imm?.hideSoftInputFromWindow(view?.windowToken, 0)
}

/**
 * Creates and returns [LinearLayout] with the given orientation, hidden only if [visible] is false.
 *
 * @param horizontal Horizontal or Vertical layout?
 * @param visible Is layout visible?
 */
fun Fragment.linearLayout(horizontal: Boolean, visible: Boolean? = null) =
    LinearLayout(context).apply {
        orientation = if (horizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // Only an explicit false hides the layout. A null value, the default, shows it.
        visibility = if (visible != false) View.VISIBLE else View.GONE
    }

/**
 * Creates and returns [LinearLayout] with style for navigation with predefined distances and text
 * appearance.
 *
 * @param title Item title
 * @param onClick What to do when clicked.
 */
fun Fragment.navigation(title: String, onClick: (() -> Unit)? = null) =
    LinearLayout(requireContext()).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(10, 100, 0, 20)
        }
        setPadding(10, 20, 0, 20)
        setOnClickListener {
            // The keyboard is hidden before the callback, so it is already closed when any
            // navigation the callback starts happens.
            hideKeyboard()
            onClick?.invoke()
        }
        addView(
            ImageView(requireContext()).apply {
                setImageDrawable(
                    AppCompatResources.getDrawable(
                        context, DebugDrawables.navidad_arrow_left
                    )
                )
            }
        )
        addView(
            TextView(requireContext()).apply {
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(Color.parseColor("#332232"))
                text = title.uppercase()
            }
        )
    }

/**
 * Creates and returns [TextView]
 */
fun Fragment.createPlainText(value: String) =
    TextView(requireContext()).apply {
        text = value
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(40, 10, 0, 10)
        }
        setPadding(10, 10, 0, 10)
    }

/**
 * For every child view (and its children) does function with given [ViewGroup].
 *
 * @param function What to do with each next item.
 */
fun ViewGroup.recursiveForeach(function: (View) -> Unit) {
    // Depth-first: each child is passed to function before its own children are visited.
    for (i in 0 until childCount) {
        val v = getChildAt(i)
        function(v)
        if (v is ViewGroup) {
            v.recursiveForeach(function)
        }
    }
}

/**
 * Select defined radio options. Unselect everything else.
 *
 * @param option Option to be selected.
 * @param onSelect What to do when selected.
 * @param thisLayout Parent layout where the [option] is.
 * @param cbThis Current view related to [option].
 */
fun selectRadioOption(onSelect: (Any?) -> Unit, option: kotlin.Triple<*, *, *>, thisLayout: LinearLayout, cbThis: View) {
    // The callback runs before the check states change.
    onSelect(option.third)
    // A child with no tag gives "null" here and is skipped. Every child tagged this way must be a
    // RadioButton, or the cast throws.
    thisLayout.children
        .filter { it.tag.toString().startsWith("ITEM_INDEX_") }
        .forEach { v ->
            with(v as RadioButton) {
                // Only buttons whose tag equals the clicked view's tag stay checked. cbThis must
                // be a RadioButton.
                isChecked = this.tag == (cbThis as RadioButton).tag
            }
        }
}

/**
 * Creates and returns design-wise tabified [TextView].
 *
 * @param title Tab title
 * @param id Id of the view
 * @param onClick What to do when clicked.
 */
fun Fragment.tabTextView(id: Int, title: String, selected: Boolean, onClick: (() -> Unit)? = null) =
    TextView(context).apply {
        this.id = id
        text = title
        textSize = 9f
        layoutParams = LinearLayout.LayoutParams(
            0, WRAP_CONTENT
        ).apply {
            weight = 1f
            setMargins(10, 0, 0, 0)
        }
        setPadding(10, 0, 0, 0)
        // The background color is the only thing that marks the selected tab.
        setBackgroundColor(Color.parseColor(if (selected) "#F1F0F0" else "#C6C6C6"))
        setOnClickListener { onClick?.invoke() }
    }

/**
 * Returns design-wise custom toggle (slider) value holder.
 *
 * @param text What's labeled on toggle
 * @param importantLabel Should the label be displayed emphasized?
 * @param isChecked Current toggle value.
 * @param onToggle What to do if toggle value changes
 */
fun Fragment.toggleItem(
    text: String, importantLabel: Boolean? = false, isChecked: Boolean, onToggle: (Boolean) -> Unit
) =
    LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            // 60dp on the right, converted to pixels
            if (importantLabel == true) {
                // LayoutParams has no setPadding, so this pads the row itself, while the other
                // branch sets a margin. At density 2.75, 60 * 2.75 = 165 pixels.
                setPadding(0, 0, (requireContext().resources.displayMetrics.density * 60f).toInt(), 0)
            } else {
                setMargins(0, 0, (requireContext().resources.displayMetrics.density * 60f).toInt(), 0)
            }
        }
        // A null importantLabel is treated like false and gives plain text.
        addView(
            (if (importantLabel == true) createHeaderText(text) else createPlainText(text)).apply {
                layoutParams = LinearLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                ).apply {
                    weight = 1f
                }
            }
        )
        // With a null root, layout params from the inflated file's root element are not applied.
        addView(
            layoutInflater.inflate(DebugLayouts.o7_navidad_toggle, null).apply {
                this as SwitchCompat
                this.isChecked = isChecked
                // With state saving off, restored view state cannot override isChecked after
                // recreation.
                isSaveEnabled = false
                // The listener is attached after isChecked is set, so the initial value does not
                // call onToggle.
                setOnCheckedChangeListener { _, c -> onToggle(c) }
            }
        )
    }
