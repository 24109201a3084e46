package com.br.bravotec.entity;

/**
 * Reply of a file upload: the same shape as Wx_Pay_Info, data holds the stored file's url.
 */
public class FileInfo extends Wx_Pay_Info {
}
