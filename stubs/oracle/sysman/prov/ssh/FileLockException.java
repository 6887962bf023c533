// Stand-in for the SSH setup library's file exception: a file it needs could not be opened.
package oracle.sysman.prov.ssh;

public class FileLockException extends Exception {

    public FileLockException(String message, Throwable cause) {
        super(message, cause);
    }

}
