// Stand-in for the AMap search SDK (com.amap.api.services): the paths of a drive route search.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResultV2 {

    private final List<DrivePathV2> paths;

    DriveRouteResultV2(List<DrivePathV2> paths) {
        this.paths = paths;
    }

    public List<DrivePathV2> getPaths() {
        return paths;
    }
}
