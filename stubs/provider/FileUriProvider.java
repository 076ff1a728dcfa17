// Stand-in for androidx.core.content.FileProvider under a renamed name (provider.FileUriProvider), the base of GenericFileProvider.
package provider;

import androidx.core.content.FileProvider;

public class FileUriProvider extends FileProvider {
}
