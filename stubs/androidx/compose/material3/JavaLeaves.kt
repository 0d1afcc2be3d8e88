// Stand-in for Compose material3 and foundation (not served for Android here): no real counterpart.
// The leaf composables in the form the Java code's shortened names (M.B1_2.b Text, M.E0_2.b Button,
// M.r0_2.a OutlinedTextField…) hand on to: every argument given (the Java side has applied its
// default masks), the callbacks and content lambdas as the Java code holds them (any function
// alias), the scopes of content lambdas as the Java code casts them (ColumnScopeNames,
// RowScopeNames). Each one calls the stand-in's Kotlin leaf of the same name.
package androidx.compose.material3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScopeNames
import androidx.compose.foundation.layout.RowScopeNames
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

object JavaLeaves {
    /** A callback of the Java code (a kotlin Function0 under any alias) as Kotlin calls it. */
    @JvmStatic
    fun action(onClick: Any?): () -> Unit = JavaArgs.action(onClick).let { f -> { f.invoke() } }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> consumer(onChange: Any?): ((T) -> Unit)? = JavaArgs.consumer(onChange)?.let { f -> { v: T -> f.invoke(v) } }

    /** Runs a Java content lambda of no receiver: (composer, changed). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun run(content: Any, composer: Composer) {
        JavaArgs.call(content, composer)
    }

    /** Runs a Java content lambda with a receiver: (scope, composer, changed). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun run(content: Any, scope: Any, composer: Composer) {
        JavaArgs.call(content, scope, composer)
    }

    @JvmStatic
    @Composable
    fun text(
        text: String,
        modifier: Modifier,
        color: Color,
        fontSize: TextUnit,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: TextUnit,
        textAlign: TextAlign?,
        lineHeight: TextUnit,
        overflow: TextOverflow,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
    ) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            style = style ?: LocalTextStyle.current,
        )
    }

    /** A button of [variant] ("filled", "outlined", "text", "icon", "elevated", "tonal"). */
    @JvmStatic
    @Composable
    fun button(variant: String, onClick: Any?, modifier: Modifier, enabled: Boolean, content: Any) {
        val click = action(onClick)
        when (variant) {
            "outlined" -> OutlinedButton(onClick = click, modifier = modifier, enabled = enabled) {
                run(content, RowScopeNames.INSTANCE, currentComposer)
            }
            "text" -> TextButton(onClick = click, modifier = modifier, enabled = enabled) {
                run(content, RowScopeNames.INSTANCE, currentComposer)
            }
            "icon" -> IconButton(onClick = click, modifier = modifier, enabled = enabled) {
                run(content, currentComposer)
            }
            else -> Button(onClick = click, modifier = modifier, enabled = enabled) {
                run(content, RowScopeNames.INSTANCE, currentComposer)
            }
        }
    }

    /** A card ("Card", "ElevatedCard", "OutlinedCard"); its content gets ColumnScopeNames. */
    @JvmStatic
    @Composable
    fun card(kind: String, modifier: Modifier, content: Any) {
        when (kind) {
            "ElevatedCard" -> ElevatedCard(modifier = modifier) { run(content, ColumnScopeNames.INSTANCE, currentComposer) }
            "OutlinedCard" -> OutlinedCard(modifier = modifier) { run(content, ColumnScopeNames.INSTANCE, currentComposer) }
            else -> Card(modifier = modifier) { run(content, ColumnScopeNames.INSTANCE, currentComposer) }
        }
    }

    /** Surface; [color] and [contentColor] Unspecified for the theme's. */
    @JvmStatic
    @Composable
    fun surface(modifier: Modifier, color: Color, contentColor: Color, content: Any) {
        val scheme = MaterialTheme.colorScheme
        Surface(
            modifier = modifier,
            color = if (color == Color.Unspecified) scheme.surface else color,
            contentColor = if (contentColor == Color.Unspecified) scheme.onSurface else contentColor,
        ) {
            run(content, currentComposer)
        }
    }

    /** OutlinedTextField; [label] and [placeholder] are Java content lambdas (or null). */
    @JvmStatic
    @Composable
    fun outlinedTextField(
        value: String,
        onValueChange: Any?,
        modifier: Modifier,
        enabled: Boolean,
        textStyle: TextStyle,
        label: Any?,
        placeholder: Any?,
        visualTransformation: VisualTransformation,
        keyboardOptions: KeyboardOptions,
        singleLine: Boolean,
        maxLines: Int,
        minLines: Int,
    ) {
        val change = consumer<String>(onValueChange) ?: {}
        OutlinedTextField(
            value = value,
            onValueChange = change,
            modifier = modifier,
            enabled = enabled,
            textStyle = textStyle,
            label = label?.let { l -> { run(l, currentComposer) } },
            placeholder = placeholder?.let { p -> { run(p, currentComposer) } },
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
        )
    }

    @JvmStatic
    @Composable
    fun circularProgress(modifier: Modifier) {
        CircularProgressIndicator(modifier = modifier)
    }

    @JvmStatic
    @Composable
    fun toggleSwitch(checked: Boolean, onCheckedChange: Any?, modifier: Modifier, enabled: Boolean) {
        Switch(checked = checked, onCheckedChange = consumer<Boolean>(onCheckedChange), modifier = modifier, enabled = enabled)
    }

    @JvmStatic
    @Composable
    fun radioButton(selected: Boolean, onClick: Any?, modifier: Modifier) {
        RadioButton(selected = selected, onClick = onClick?.let { action(it) }, modifier = modifier)
    }

    @JvmStatic
    @Composable
    fun checkbox(checked: Boolean, onCheckedChange: Any?, modifier: Modifier) {
        Checkbox(checked = checked, onCheckedChange = consumer<Boolean>(onCheckedChange), modifier = modifier)
    }

    @JvmStatic
    @Composable
    fun spacer(modifier: Modifier) {
        Spacer(modifier)
    }

    @JvmStatic
    @Composable
    fun box(modifier: Modifier) {
        Box(modifier)
    }

    @JvmStatic
    @Composable
    fun selectionContainer(modifier: Modifier, content: Any) {
        SelectionContainer(modifier) { run(content, currentComposer) }
    }

    @JvmStatic
    @Composable
    fun alertDialog(onDismissRequest: Any?, confirmButton: Any, dismissButton: Any?, title: Any?, text: Any?) {
        AlertDialog(
            onDismissRequest = action(onDismissRequest),
            confirmButton = { run(confirmButton, currentComposer) },
            dismissButton = dismissButton?.let { d -> { run(d, currentComposer) } },
            title = title?.let { t -> { run(t, currentComposer) } },
            text = text?.let { t -> { run(t, currentComposer) } },
        )
    }

    @JvmStatic
    @Composable
    fun dropdownMenuItem(text: Any, onClick: Any?, modifier: Modifier, enabled: Boolean) {
        DropdownMenuItem(text = { run(text, currentComposer) }, onClick = action(onClick), modifier = modifier, enabled = enabled)
    }

    /** Scaffold with its content only; [content] is a Java lambda (inner padding, composer, changed). */
    @JvmStatic
    @Composable
    fun scaffold(modifier: Modifier, content: Any) {
        Scaffold(modifier) { padding -> run(content, padding, currentComposer) }
    }

    /** LazyColumn; [content] is a Java Function1 on the LazyListScope. */
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun lazyColumn(modifier: Modifier, content: Any) {
        LazyColumn(modifier) { (content as (LazyListScope) -> Unit)(this) }
    }

    /** A Dp from the bare float the Java code passes. */
    @JvmStatic
    fun dp(value: Float): Dp = Dp(value)
}
