// Stand-in for cluster verification's kinds of user equivalence.
package oracle.cluster.verification;

public enum UserEquivCheckType {
    CV_EQUIV_SSH
}
