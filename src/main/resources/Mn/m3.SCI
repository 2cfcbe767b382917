í3,&mUDW\[ZTTSR)PONgDMJIH?dÚjCBAjvz|hCdÔù7543ð‘Å`C$c‹*)('&%$#"! ÷[þÂÐz
@MIB«Fc€