/*
 * Change handler for a text input that stores the new text in one state and resets a companion
 * error state. Indexes 0 to 4 and 7 store the text as typed and set the error to null. Index 6
 * stores it as typed but sets the error to false. Indexes 5, 8 and any other value keep only the
 * digit characters before storing, then set the error to null.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Text-field change handlers; the index picks how the new text is stored. */
public final class InputValueUpdater implements K3.c_2 {
   public final int index;
   public final MutableState<String> valueState;
   public final MutableState errorState;

   public InputValueUpdater(MutableState<String> valueState, MutableState errorState, int index) {
      this.index = index;
      this.valueState = valueState;
      this.errorState = errorState;
   }

   @Override
   public final Object invoke(Object value) {
      MutableState errorState = this.errorState;
      MutableState<String> valueState = this.valueState;
      String text = (String) value;
      switch (this.index) {
         case 0:
         case 2:
         case 3:
         case 7:
            valueState.setValue(text);
            errorState.setValue(null);
            return Unit.INSTANCE;
         case 1: {
            int defaults = InputDefaults.value;
            valueState.setValue(text);
            errorState.setValue(null);
            return Unit.INSTANCE;
         }
         case 4: {
            ArrayList items = ItemRegistry.items;
            valueState.setValue(text);
            errorState.setValue(null);
            return Unit.INSTANCE;
         }
         case 6:
            valueState.setValue(text);
            errorState.setValue(Boolean.FALSE);
            return Unit.INSTANCE;
         case 5:
         case 8:
         default: {
            // keep only the digits of the input
            StringBuilder builder = new StringBuilder();
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9. For
            // example "12a-3" is stored as "123", and input with no digits is stored as an empty
            // string.
            int length = text.length();
            for (int i = 0; i < length; i++) {
               char c = text.charAt(i);
               if (Character.isDigit(c)) {
                  builder.append(c);
               }
            }
            valueState.setValue(builder.toString());
            errorState.setValue(null);
            return Unit.INSTANCE;
         }
      }
   }
}
