/*
 * Supplies a package list; as written, getPackageList returns an empty fixed-size list.
 */
package tg.truckuser.generated;

import java.util.Arrays;
import java.util.List;

public class BasePackageList {
  public List<Package> getPackageList() {
    return Arrays.<Package>asList(
    );
  }
}
