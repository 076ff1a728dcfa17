/*
 * Marker type that implements Contracts.Marker and declares no members.
 */
package app.bridge;

import contract.Contracts;

public final class ResultBridge implements Contracts.Marker {
}
