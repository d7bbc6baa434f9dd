// Stand-in for the AppLovin SDK, which is not served here; not the real SDK.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterParameters {
    Bundle getCustomParameters();
}
