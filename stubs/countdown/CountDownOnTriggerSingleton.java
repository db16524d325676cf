// Stand-in for countdown.CountDownOnTriggerSingleton (BundleRowAdapter uses it; it is in no served library and not in
// the tree): the one trigger listener shared by the bundle countdowns. OnTrigger declares no callback, so it does nothing.
package countdown;

import com.obtania.obtania.quiddcore.sources.utils.countdowntimer.CountDownClientTrigger;

public enum CountDownOnTriggerSingleton implements CountDownClientTrigger.OnTrigger {
    INSTANCE
}
