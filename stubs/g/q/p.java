// Stand-in for androidx.lifecycle.MutableLiveData under its R8 name: a() = getValue(), b(T) = setValue(T),
// a(owner, observer) = observe(..).
package g.q;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class p<T> extends MutableLiveData<T> {
    public T a() {
        return getValue();
    }

    public void b(T value) {
        setValue(value);
    }

    public void a(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }
}
