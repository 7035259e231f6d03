/*
 * Plain holder for one file's path, name, size, modification time, permission flags, selection
 * state and database id.
 */
package entity;

public class FileInfo {
    public String filePath;
    public String fileName;
    public boolean IsDir;
    public long fileSize;
    public long ModifiedDate;
    public boolean canRead;
    public boolean canWrite;
    public boolean isHidden;
    public boolean Selected;
    public int Count;
    public long dbId;


}
