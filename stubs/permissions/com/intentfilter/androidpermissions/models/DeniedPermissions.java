// Stand-in for com.intentfilter.androidpermissions.models.DeniedPermissions (android-permissions
// library, not served): the permissions the user refused in one request.
package com.intentfilter.androidpermissions.models;

import java.util.ArrayList;
import java.util.Collection;

public class DeniedPermissions extends ArrayList<String> {
    public DeniedPermissions(Collection<String> permissions) {
        super(permissions);
    }
}
