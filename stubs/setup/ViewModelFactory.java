// Stand-in for androidx.lifecycle's ViewModelProvider.AndroidViewModelFactory (an AAR, not served
// as a jar), under the name the code uses: new ViewModelFactory(application). Makes a view model
// through its (Application) or (Context) constructor, else its no-argument one.
package setup;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;

    public ViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            for (Class<?> parameter : new Class<?>[]{Application.class, Context.class}) {
                try {
                    Constructor<T> c = modelClass.getConstructor(parameter);
                    return c.newInstance(application);
                } catch (NoSuchMethodException ignored) {
                    // next form
                }
            }
            return modelClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException("Cannot create an instance of " + modelClass, cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
