// Stand-in for a Fragment page (r.GridPage) that its subclass drives through the named Fragment API.
package r;

public class GridPage extends d_2 {
}
