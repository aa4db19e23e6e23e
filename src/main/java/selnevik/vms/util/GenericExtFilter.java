package selnevik.vms.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name ends with the given extension, such as the "$#$id.img.thumb"
 * suffix that thumbnail names carry.
 */
public class GenericExtFilter implements FilenameFilter {

	private String ext;

	public GenericExtFilter(String ext) {
		this.ext = ext;
	}

	@Override
	public boolean accept(File dir, String name) {
		return ext != null && name.endsWith(ext);
	}
}
