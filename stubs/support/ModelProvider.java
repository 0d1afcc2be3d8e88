// Stand-in for androidx.lifecycle:lifecycle-viewmodel's ViewModelProvider (an AAR, not served as
// a jar), under the name the code uses: new ModelProvider(store, factory, extras);
// get(kotlinClass, key) returns the view model stored under key, made by the factory if absent.
package support;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ModelProvider {
    private final ViewModelProvider provider;

    public ModelProvider(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.provider = new ViewModelProvider(store, factory, extras);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ViewModel get(jvm.ClassReference kClass, String key) {
        return provider.get(key, (Class) kClass.getJClass());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ViewModel get(Class modelClass, String key) {
        return provider.get(key, modelClass);
    }
}
