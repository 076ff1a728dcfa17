// Stand-in for an unknown library contract; app/bridge/ResultBridge implements its Marker.
package contract;

public class Contracts {

    public interface Marker {
    }
}
