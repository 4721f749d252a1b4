/*
 * Holds one media bucket: its id, name, URL and whether it is an image. hashCode returns bucketId,
 * which keeps hashing consistent with equals when entries are used as hash keys.
 */
package com.galnolix.model;

// This entry is used to track Bucket; equality uses bucketId only.
public class BucketEntry {
        public int bucketId;
        public String bucketName;
        public String bucketUrl = null;
        public boolean isImage = false;
        /**
         * A null name is stored as an empty string, while the URL is kept exactly as given, null
         * included.
         */
        public BucketEntry(int bucketId, String bucketName, String bucketUrl, boolean isImage) {
            this.bucketId = bucketId;
            this.bucketName = ensureNotNull(bucketName);
            this.bucketUrl = bucketUrl;
            this.isImage = isImage;
        }

        @Override
        public int hashCode() {
            return bucketId;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof BucketEntry)) {
                return false;
            } else {
                BucketEntry that = (BucketEntry) object;
                if (this.bucketId == that.bucketId) {
                    return true;
                } else {
                    return false;
                }
            }
        }

    /**
     * Returns an empty string for null and any other value unchanged.
     */
    public static String ensureNotNull(String value) {
        return value == null ? "" : value;
    }
}
