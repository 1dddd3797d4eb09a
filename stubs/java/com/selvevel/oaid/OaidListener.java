// Stand-in for the OAID device identifier service: result callback (name spelled as the code uses it).
package com.selvevel.oaid;

public interface OaidListener {

    void OnIdsAvalid(String oaid, String vaid, String aaid);
}
