/*
 * A test maps the answer's AHCI to SATA_AHCI and PIIX3 to IDE_PIIX3, so the constants are not the
 * sent text.
 */
package com.sun.vda.vbox.ws.api;

/**
 * Controller a hard disk of a machine is attached to.
 */
public enum StorageControllerType {
    IDE_PIIX3,
    IDE_PIIX4,
    IDE_ICH6,
    SATA_AHCI,
    SCSI_BUS_LOGIC,
    SCSI_LSI_LOGIC;
}
