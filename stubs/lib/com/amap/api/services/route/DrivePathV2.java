// Stand-in for the AMap search SDK (com.amap.api.services): one drive path with its steps.
package com.amap.api.services.route;

import java.util.List;

public class DrivePathV2 {

    private final List<DriveStepV2> steps;

    DrivePathV2(List<DriveStepV2> steps) {
        this.steps = steps;
    }

    public List<DriveStepV2> getSteps() {
        return steps;
    }
}
